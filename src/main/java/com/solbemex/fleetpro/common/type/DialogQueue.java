/*
 * Single-slot holder for a dialog to show later. setPendingDialog stores the dialog and, when the
 * app is visible, takes and shows it at once; otherwise a base activity's onResume takes it. A
 * newer dialog replaces one not yet shown.
 */
package com.solbemex.fleetpro.common.type;

import com.solbemex.fleetpro.common.MobileNowApp;

public class DialogQueue {
    private static DialogQueue instance = new DialogQueue();

    public static DialogQueue getInstance(){
        return instance;
    }

    public interface PendingDialog {
        void show();
    }

    private DialogQueue(){}

    private PendingDialog pendingDialog = null;

    public synchronized void setPendingDialog(PendingDialog pendingDialog){
        this.pendingDialog = pendingDialog;

        if(MobileNowApp.getInstance().isAppVisible()) {

            DialogQueue.PendingDialog dialogToShow = takePendingDialog();
            if (dialogToShow != null) {
                dialogToShow.show();
            }
        }
    }

    public synchronized PendingDialog takePendingDialog(){
        PendingDialog temp = pendingDialog;
        pendingDialog = null;
        return temp;
    }
}
