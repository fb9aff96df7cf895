/*
 * Models an account's invoice figures (balance, available credit, payment due and its date),
 * passed between components as a Parcel or as JSON. getPaymentDueDateDateStr reshapes the due date
 * for display and copes with values that do not match the expected pattern. Sorting goes by
 * account number, then account id.
 */
package com.solbemex.fleetpro.common.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.solbemex.fleetpro.common.type.IGson;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Invoice implements Parcelable, IGson, Comparable<Invoice> {
    public int accountId;
    public String accountNo;
    public double currentBalance;
    public double availableCredit;
    public double paymentDue;
    public String paymentDueDate;

    //
    // Transaction date string format
    //
    static public final String TRANSACTION_DATE_FROMAT = "MM/dd/yyyy hh:mm:ss a";
    static public final String TRANSACTION_DATE_FROMAT_SHORT = "MM/dd/yy";


    /**
     * Android finds this Creator by this exact field name when it rebuilds invoices from a Parcel.
     */
    public static final Parcelable.Creator<Invoice> CREATOR = new InvoiceCreator();

    public Invoice() {
    }

    public Invoice(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone puts every
     * later field in the wrong place.
     */
    public void readFromParcel(Parcel in) {
        this.accountId = in.readInt();
        this.accountNo = in.readString();
        this.currentBalance = in.readDouble();
        this.availableCredit = in.readDouble();
        this.paymentDue = in.readDouble();
        this.paymentDueDate = in.readString();
    }

    @Override
    public String toString() {
        return this.accountNo;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
    public static Invoice fromJson(String str) {
        Invoice obj = null;
        try {
            obj = new Gson().fromJson(str, Invoice.class);
        } catch (Exception e) {
            Log.d(Invoice.class.getName(), e.getMessage());
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(this.accountId);
        out.writeString(this.accountNo);
        out.writeDouble(this.currentBalance);
        out.writeDouble(this.availableCredit);
        out.writeDouble(this.paymentDue);
        out.writeString(this.paymentDueDate);
    }

    /**
     * Parses the due date with the long pattern and prints it as month/day/two-digit year. If
     * parsing fails and the text holds a space, it keeps everything up to and including the first
     * space, so "due soon" becomes "due ". A null date gives an empty string.
     */
    public String getPaymentDueDateDateStr() {
        String dateStr = paymentDueDate;
        SimpleDateFormat input = new SimpleDateFormat(TRANSACTION_DATE_FROMAT, Locale.US);
        SimpleDateFormat output = new SimpleDateFormat(TRANSACTION_DATE_FROMAT_SHORT, Locale.US);
        try {
            dateStr = output.format(input.parse(paymentDueDate));
        } catch(Exception e) {
            if (dateStr != null) {
                int spaceIndex = dateStr.indexOf(' ');
                if (spaceIndex != -1) {
                    dateStr = paymentDueDate.substring(0, dateStr.indexOf(' ') + 1);
                }
            }
        }
        return dateStr == null ? "" : dateStr;
    }

    /**
     * Uses the account numbers when both are set and differ, otherwise the accountId difference;
     * ids 5 and 3 give 2.
     */
    @Override
    public int compareTo(Invoice another) {
        if (accountNo != null && another.accountNo != null && !accountNo.equals(another.accountNo)) {
            return accountNo.compareTo(another.accountNo);
        } else {
            return this.accountId - another.accountId;
        }
    }
}
