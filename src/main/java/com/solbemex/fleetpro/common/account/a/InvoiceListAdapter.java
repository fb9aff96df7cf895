/*
 * List adapter that renders invoices into rows showing account number, current balance, available
 * credit and the payment due date in two forms. Row views are recycled: an InvoiceViewHolder
 * caching the five text views is stored as each inflated view's tag and reused when Android passes
 * the view back. Values are written as plain text with no currency formatting.
 */
package com.solbemex.fleetpro.common.account.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.account.model.Invoice;

import java.util.List;

public class InvoiceListAdapter extends ArrayAdapter<Invoice> {
    private Context context;
    private List<Invoice> invoices;
    private int layoutId;

    class InvoiceViewHolder {
        TextView accountNoView;
        TextView balanceView;
        TextView creditView;
        TextView paymentDueDateView;
        TextView paymentDueView;

        InvoiceViewHolder() {
        }
    }

    public InvoiceListAdapter(Context context, int layoutId, List<Invoice> invoices) {
        super(context, layoutId, invoices);
        this.context = context;
        this.layoutId = layoutId;
        this.invoices = invoices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its holder attached as the tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutId, null);
            viewHolder = new InvoiceViewHolder();
            viewHolder.accountNoView = (TextView) convertView.findViewById(R.id.accountno);
            viewHolder.balanceView = (TextView) convertView.findViewById(R.id.currentBalance);
            viewHolder.creditView = (TextView) convertView.findViewById(R.id.availableCredit);
            viewHolder.paymentDueView = (TextView) convertView.findViewById(R.id.paymentDue);
            viewHolder.paymentDueDateView = (TextView) convertView.findViewById(R.id.paymentDueDate);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InvoiceViewHolder) convertView.getTag();
        }
        // A null entry is skipped, leaving a recycled row's earlier text in place.
        Invoice invoice = this.invoices.get(position);
        if (invoice != null) {
            viewHolder.accountNoView.setText(invoice.accountNo);
            // Concatenation gives the value's plain string form, with no currency symbol or
            // rounding.
            viewHolder.balanceView.setText("" + invoice.currentBalance);
            // The available credit is set as text the same way as the balance.
            viewHolder.creditView.setText("" + invoice.availableCredit);
            // The formatted date is written only when the raw date has content; otherwise the
            // text is cleared.
            if (invoice.paymentDueDate != null && invoice.paymentDueDate.trim().length() > 0) {
                viewHolder.paymentDueView.setText(invoice.getPaymentDueDateDateStr());
            } else {
                viewHolder.paymentDueView.setText("");
            }
            // Shows the raw date string as received, next to the formatted form above; a null date
            // leaves the TextView empty.
            viewHolder.paymentDueDateView.setText(invoice.paymentDueDate);
        }
        return convertView;
    }
}
