/*
 * Turns server JSON into Deal objects. parseDeals pulls the array under the dealList key and hands
 * each element to parseDeal, which copies every recognised key onto a fresh Deal. A failure inside
 * one element makes that element null, and a failure reaching the array yields an empty list, so
 * neither method lets an exception escape.
 */
package com.solbemex.fleetpro.common.poi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DealParser {
    /**
     * Public because it names the top-level array key parseDeals expects, as in
     * {"dealList":[{...},{...}]}.
     */
    public static final String DEAL_LIST_KEY = "dealList";
    private static final String ID_KEY = "id";
    private static final String DEAL_NAME_KEY = "dealName";
    private static final String TITLE_KEY = "title";
    private static final String DESCRIPTION_KEY = "description";
    private static final String ICON_URL_KEY = "iconUrl";
    private static final String DETAIL_URL_KEY = "detailUrl";
    private static final String START_TIME_KEY = "startTime";
    private static final String END_TIME_KEY = "endTime";
    private static final String ACTIVE_KEY = "active";
    private static final String IS_BRAND_DEAL_KEY = "isBrandDeal";
    
    /**
     * Each key is optional: a missing key leaves the Deal default, while a value of the wrong
     * type, say an id of "abc", throws inside the try and the whole Deal is discarded.
     */
    public static Deal parseDeal(JSONObject jsonObject){
        Deal deal = null;
        try {
            deal = new Deal();
            if (jsonObject.has(ID_KEY)){
                deal.setId(jsonObject.getInt(ID_KEY));
            }            
            if (jsonObject.has(DEAL_NAME_KEY)){
                deal.setName(jsonObject.getString(DEAL_NAME_KEY));
            }
            if (jsonObject.has(TITLE_KEY)){
                deal.setTitle(jsonObject.getString(TITLE_KEY));
            }
            if (jsonObject.has(DESCRIPTION_KEY)){
                deal.setDescription(jsonObject.getString(DESCRIPTION_KEY));
            }
            if (jsonObject.has(ICON_URL_KEY)){
                deal.setIconUrl(jsonObject.getString(ICON_URL_KEY));
            }
            if (jsonObject.has(DETAIL_URL_KEY)){
                deal.setDetailUrl(jsonObject.getString(DETAIL_URL_KEY));
            }
            if (jsonObject.has(START_TIME_KEY)){
                deal.setStartTime(jsonObject.getLong(START_TIME_KEY));
            }
            if (jsonObject.has(END_TIME_KEY)){
                deal.setEndTime(jsonObject.getLong(END_TIME_KEY));
            }  
            if (jsonObject.has(ACTIVE_KEY)){
                deal.setActive(jsonObject.getBoolean(ACTIVE_KEY));
            }
            if (jsonObject.has(IS_BRAND_DEAL_KEY)){
                deal.setBrandDeal(jsonObject.getBoolean(IS_BRAND_DEAL_KEY));
            }


        } catch (Exception e) {
            // Any failure returns null rather than a partly filled Deal.
            deal = null;
        }
        return deal;
    }
    /**
     * Always returns a non-null list, empty when dealList is missing or not an array.
     */
    public static ArrayList<Deal> parseDeals(JSONObject jsonObject) {
        
        ArrayList<Deal> deals = new ArrayList<Deal>();
        JSONArray dealList;
        try {
            dealList = jsonObject.getJSONArray(DEAL_LIST_KEY);
            
            // getJSONArray throws rather than returning null when the key is missing, so an absent
            // key goes to the catch and yields the empty list.
            if (dealList != null && dealList.length() > 0){
                for (int i=0; i< dealList.length(); i++){
                    // getJSONObject throws if an element is not an object, ending the loop through
                    // the catch while keeping deals already added; parseDeal's null results are
                    // added as they are, so the list can hold null entries.
                    deals.add(parseDeal(dealList.getJSONObject(i)));
                }           
            }
        } catch (Exception e) {
        }

        return deals;
    }
}
