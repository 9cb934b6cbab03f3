/*
 * Holds the product IDs the billing code works with: one-time products, subscriptions, and the IDs
 * to consume, plus a title string. setConfig stores the caller's lists as given. getProductList
 * turns the two ID lists into a product query, and isConsumable decides, by a purchase's first
 * product ID, whether it is consumed.
 */
package com.talritia.game_services.inapp;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

public class InappConfig {

    private ArrayList<String> inappList, subsList, consumable;

    private String titleReplace;

    /**
     * Any list may be null. A null ID list adds no products, and a null consumable list makes
     * isConsumable return false.
     */
    public void setConfig (ArrayList<String> inapp, ArrayList<String> subs, ArrayList<String> consumable,String titleReplace){

        if(InappHandler.DEBUG)
            System.out.println("AZA setConfig "+(inapp==null ? 0 : inapp.size())+" "+(subs==null ? 0 : subs.size())+" "+(consumable==null ? 0 : consumable.size()));

        // The lists are kept by reference, so later changes the caller makes to them are seen
        // here.
        this.inappList = inapp;
        this.subsList = subs;
        this.consumable = consumable;
        this.titleReplace = titleReplace;

    }


    public ArrayList<String> getInappList() {
        return inappList;
    }

    public ArrayList<String> getSubsList() {
        return subsList;
    }

    /**
     * Builds the query list with subscriptions first, then one-time products. For subs ["gold"]
     * and inapp ["coins", "gems"] it returns three entries: gold as SUBS, then coins and gems as
     * INAPP.
     */
    public ArrayList<QueryProductDetailsParams.Product> getProductList(){

        if(InappHandler.DEBUG)
            System.out.println("AZA getProductList");

        ArrayList<QueryProductDetailsParams.Product> list = new ArrayList<>();

        if(subsList!=null){

            for(String id : subsList){

                if(InappHandler.DEBUG)
                    System.out.println("AZA getProductList subsList "+id);

                list.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(id)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );
            }
        }

        if(inappList!=null){

            for(String id : inappList){

                if(InappHandler.DEBUG)
                    System.out.println("AZA getProductList inappList "+id);

                list.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(id)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                );
            }
        }

        return list;

    }

    public String getTitleReplace() {
        return titleReplace;
    }

    /**
     * Only the purchase's first product is checked, and a purchase with no products is never
     * consumable. For consumable ["coins"], a purchase with products ["coins", "gems"] gives true,
     * while ["gems", "coins"] gives false.
     */
    public boolean isConsumable (Purchase purchase){
        if(consumable==null || purchase.getProducts().size()==0)
            return false;

        for(String item : consumable)
            if(item.equals(purchase.getProducts().get(0)))
                return true;

        return false;

    }
}
