/*
 * Forwards a CollectView's showRight call to the adapter's current outer listener, doing nothing
 * when none is set.
 */
package com.vallelin.lianzi.EPG;

class ChanelTypeAdapterListener implements CollectView.OnShowRightListerner{

    final ChanelTypeAdapter adapter;
    
    ChanelTypeAdapterListener(ChanelTypeAdapter adapter){
        this.adapter=adapter;
    }
    
    @Override
    public void showRight(CollectView view) {
        if (adapter.myListerner != null) {
            adapter.myListerner.showRight(view);
        }
    }

}
