package com.veldanor.profile_section;

import java.util.ArrayList;

/**
 * A fees row: an invoice (with its installments in listInstallments) or one installment of it.
 * Both carry the invoice's URL, fees and currency, and the amount, date and receipt URL of a
 * payment. An installment has no list of its own (null).
 */
public class FeesScreenModel {
    String invoice, total_fee, amount, date, receipt, paid_fee, due_fee, currency;
    ArrayList<FeesScreenModel> listInstallments;

    public FeesScreenModel(String invoice, String total_fee, String amount, String date, String receipt, String paid_fee, String due_fee, String currency) {
        this.invoice = invoice;
        this.total_fee = total_fee;
        this.amount = amount;
        this.date = date;
        this.receipt = receipt;
        this.paid_fee = paid_fee;
        this.due_fee = due_fee;
        this.currency = currency;
    }

    public FeesScreenModel(String invoice, String total_fee, String amount, String date, String receipt, String paid_fee, String due_fee, ArrayList<FeesScreenModel> listInstallments, String currency) {
        this(invoice, total_fee, amount, date, receipt, paid_fee, due_fee, currency);
        this.listInstallments = listInstallments;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getPaid_fee() {
        return paid_fee;
    }

    public String getDue_fee() {
        return due_fee;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<FeesScreenModel> getListInstallments() {
        return listInstallments;
    }
}
