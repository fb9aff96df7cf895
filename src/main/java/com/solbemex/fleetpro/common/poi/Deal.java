/*
 * Plain mutable record for one deal, holding an id, display text, two URLs, a start and end time
 * and two flags. DealParser creates it with the no-arg constructor and fills it through the
 * setters, one field per JSON key present; nothing here validates values or ties the fields to
 * each other.
 */
package com.solbemex.fleetpro.common.poi;

public class Deal {
    private int id;
    private String name;
    private String title;
    private String description;
    private String iconUrl;
    private String detailUrl;
    /**
     * Start and end times are copied as raw long values from JSON; nothing here converts or
     * compares them.
     */
    private long startTime;
    private long endTime;
    /**
     * Stays false when the active key is absent from the JSON.
     */
    private boolean active;
    private boolean brandDeal;
    /**
     * Leaves numbers 0, booleans false and strings null, which is what any key missing from the
     * JSON leaves in place after parsing.
     */
    public Deal(){
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String id) {
        this.name = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public String getDetailUrl() {
        return detailUrl;
    }
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getEndTime() {
        return endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public boolean isBrandDeal() {
        return brandDeal;
    }
    public void setBrandDeal(boolean brandDeal) {
        this.brandDeal = brandDeal;
    }

}
