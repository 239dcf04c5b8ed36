/*
 * A serializable holder for the tier and country strings that FirstTimeUserTask fills from its
 * response; either one may stay null.
 */
package com.km.nameart.Util;

import java.io.Serializable;

public class TierData implements Serializable {

    private String tier;
    private String country;

    public void setTier(String tier) {
        this.tier = tier;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTier() {
        return this.tier;
    }

    /**
     * Prints the country first and then the tier. Null fields appear as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExamplesoftData{country='");
        sb.append(this.country);
        sb.append('\'');
        sb.append(", tier='");
        sb.append(this.tier);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
