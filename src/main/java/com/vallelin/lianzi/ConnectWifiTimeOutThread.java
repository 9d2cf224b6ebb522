/*
 * Watchdog for one Wi-Fi join. After 20 seconds it reports failure on the UI thread, unless
 * stopThread ran, isMyChickWifi was already settled, or the activity is finishing.
 */
package com.vallelin.lianzi;

class ConnectWifiTimeOutThread extends Thread {

    private volatile boolean isStop = false;
    private volatile boolean isCancelled = false;
    String mSsid;
    final ConnectActivity activity;

    public ConnectWifiTimeOutThread(ConnectActivity activity, String ssid) {
        super();
        this.activity = activity;
        this.mSsid = ssid;
    }

    public boolean isStop() {
        return isStop;
    }

    @Override
    public void run() {
        try {
            sleep(20 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!isStop && activity.isMyChickWifi && !activity.isFinishing()) {
            activity.isMyChickWifi = false;
            activity.myHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because stopThread can run between the post
                    // and this runnable.
                    if (isCancelled) {
                        return;
                    }
                    activity.mDeviceAdapter.setConnectingDevice(null);
                    activity.mDeviceAdapter.notifyDataSetChanged();
                    activity.showConnectFailedDialog(mSsid);
                }
            });
        }
        isStop = true;
    }

    /**
     * Only sets flags. The sleeping thread is not interrupted and ends quietly when it wakes.
     */
    public void stopThread() {
        isCancelled = true;
        isStop = true;
    }
}
