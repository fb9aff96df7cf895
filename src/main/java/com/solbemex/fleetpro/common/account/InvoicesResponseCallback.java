/*
 * Receives the invoices reply from RequestManager and turns it into a runnable posted to the
 * fragment's handler. A transport failure posts InvoicesErrorMessageRunnable. Otherwise the
 * reply's "result" object decides: success posts InvoicesLoadedRunnable, and failure posts
 * InvoicesErrorDialogRunnable.
 */
package com.solbemex.fleetpro.common.account;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.BillGroupList;
import com.solbemex.fleetpro.common.dispatch.RequestManager;

import org.json.JSONObject;

class InvoicesResponseCallback implements RequestManager.ResponseCallback {
    final AccountFragment fragment;

    InvoicesResponseCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestFailed(String errorMessage) {
        this.fragment.handler.post(new InvoicesErrorMessageRunnable(this, errorMessage));
    }

    @Override
    public void requestSuccessed(String result) {
        try {
            // Expected shape: {"result": {"success": bool, "data": {...}, "error": {"code": ...,
            // "message": ...}}}.
            JSONObject response = new JSONObject(result).getJSONObject("result");
            if (response.getBoolean("success")) {
                BillGroupList billGroups = BillGroupList.fromJson(response.getJSONObject("data").toString());
                this.fragment.handler.post(new InvoicesLoadedRunnable(this, billGroups));
                return;
            }
            String errorMessage;
            if (response.has("error")) {
                JSONObject error = response.getJSONObject("error");
                errorMessage = error.getString("message");
                // An invalid-authentication code, matched case-insensitively, clears the stored
                // session token before the dialog appears, so its login button starts from a
                // signed-out state.
                if ("error.authentication.invalid".equalsIgnoreCase(error.getString("code"))) {
                    AccountSession.getInstance().clearToken();
                }
            } else {
                // A failed reply with no "error" object falls back to the generic service message.
                errorMessage = this.fragment.getResources().getString(R.string.serviceErrorGenericMsg);
            }
            this.fragment.handler.post(new InvoicesErrorDialogRunnable(this, errorMessage));
        } catch (Exception e) {
            this.fragment.dismissProgress();
            this.fragment.returnToPrevious();
        }
    }
}
