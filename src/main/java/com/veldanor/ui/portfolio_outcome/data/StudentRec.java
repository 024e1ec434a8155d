package com.veldanor.ui.portfolio_outcome.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of students, as mapped by Gson: the rows of the page, the number of rows over all
 * pages and the page size.
 */
public class StudentRec {

    /**
     * The screen casts this to ArrayList, which works because Gson fills List fields with an
     * ArrayList. Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<PortfolioAssessmentData> data = null;
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("per_page")
    @Expose
    private int perPage;

    public List<PortfolioAssessmentData> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getPerPage() {
        return perPage;
    }
}
