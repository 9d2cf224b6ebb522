/*
 * Holds a row's CollectView and is stored as the row view's tag for reuse.
 */
package com.vallelin.lianzi.EPG;

class ChanelTypeViewHolder {
    CollectView view;
    
    final ChanelTypeAdapter adapter;
    
    ChanelTypeViewHolder(ChanelTypeAdapter chanelTypeAdapter){
        this.adapter=chanelTypeAdapter;
    }
}
