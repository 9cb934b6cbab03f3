/*
 * Holds the in-app product setup. The constructor builds a product list and a consumable list from
 * the same six fixed ids and passes both to setConfig.
 */
package com.talritia;

import com.talritia.game_services.inapp.InappConfig;

import java.util.ArrayList;

public class StoreConfig extends InappConfig
{
    public StoreConfig()
    {
        super();

        // getStandardInapp(null) returns an empty list, which getStandardConsumableInapp then
        // fills, so products ends up holding the same six ids as consumables.
        ArrayList<String> products = getStandardConsumableInapp(getStandardInapp(null));
        ArrayList<String> consumables = getStandardConsumableInapp(null);

        setConfig(products,null,consumables,"(Tiled Map Maker)");

    }


    /**
     * Returns the given list unchanged, or a new empty list for null.
     */
    public ArrayList<String> getStandardInapp(ArrayList<String> products)
    {
        if(products==null)
            products = new ArrayList<>();
        return products;
    }


    /**
     * Appends the six ids to the given list, creating it when null; calling it twice on one list
     * adds duplicates.
     */
    public ArrayList<String> getStandardConsumableInapp(ArrayList<String> products)
    {
        if(products==null)
            products = new ArrayList<>();

        products.add("com.talritia.wbbfishing.c01");
        products.add("com.talritia.wbbfishing.c02");
        products.add("com.talritia.wbbfishing.c03");

        products.add("com.talritia.wbbfishing.c01b");
        products.add("com.talritia.wbbfishing.c02b");
        products.add("com.talritia.wbbfishing.c03b");

        return products;
    }



}
