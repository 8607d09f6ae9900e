/*
 * Builds the app's menu as a list of groups, each with a localized title and an icon, and either a
 * list of child entries or a single page key from Pages. getMenuHierarchy fixes the group order
 * and hands each expandable group's children to a private builder. Which children appear depends
 * on the contact type passed in and on values read from Preferences. The bills group also reads an
 * invoice count from DashBoard.instance, so that instance must exist before the menu is built.
 */
package com.quadavel.utils;

import android.content.Context;

import com.quadavel.activity.DashBoard;
import com.quadavel.beans.Child;
import com.quadavel.beans.Group;
import com.quadavel.services.Preferences;
import com.quadavel.utils.menu.Pages;
import com.upc.quadavel.ro.R;

import java.util.ArrayList;
import java.util.List;

public class Menu {

    /**
     * Returns six groups in a fixed order: invoices, products and services, digital TV,
     * assistance, account settings and GDPR. Digital TV and assistance are built with a page key
     * instead of a child list, so they lead straight to one page.
     */
    public static ArrayList<Group> getMenuHierarchy(Context context, String contactType) {

        ArrayList<Group> menuGroup = new ArrayList<Group>();
        menuGroup.add(new Group(context.getResources().getString(R.string.invoice), R.drawable.left_menu_category1,
                getBillsItemChilds(context, contactType)));
        menuGroup.add(new Group(context.getResources().getString(R.string.products_and_services), R.drawable
                .left_menu_category2, getProductsAndServicesItemChilds(context, contactType)));
        menuGroup.add(new Group(context.getResources().getString(R.string.DigitalTV), Pages.DigitalTV, R.drawable
                .vtv_digital_icon));
        menuGroup.add(new Group(context.getResources().getString(R.string.assistance), Pages.ASSISTANCE,
                R.drawable.left_menu_category3));
        menuGroup.add(new Group(context.getResources().getString(R.string.account_settings), R.drawable
                .left_menu_category4, getSettingsItemChilds(context, contactType)));
        menuGroup.add(new Group(context.getResources().getString(R.string.gdpr_menu_item), R.drawable
                .left_menu_gdpr_category, getGDPRItemChilds(context, contactType)));
        return menuGroup;
    }

    private static List<Child> getBillsItemChilds(Context context, String contactType) {
        List<Child> items = new ArrayList<Child>();
        // The first entry is built with an extra flag and DashBoard.instance.invoicesCount, read
        // at build time.
        items.add(new Child(context.getResources().getString(R.string.you_invoice), true, Pages.MY_BILLS, DashBoard.instance.invoicesCount));
        items.add(new Child(context.getResources().getString(R.string.pay_your_bill), Pages.PAY_BILL));
        // Payment confirmation and maturity postponement appear only for B2C contacts, so B2B and
        // NON_CUSTOMER get three entries and B2C gets five. equals is called on contactType, so it
        // must not be null.
        if (contactType.equals(Constants.B2C)) {
            items.add(new Child(context.getResources().getString(R.string.confirm_payment), Pages.PAYMENT_CONFIRMATION));
            items.add(new Child(context.getResources().getString(R.string.postpone_maturity), Pages.PAYMENT_AGREEMENT));
        }
        items.add(new Child(context.getResources().getString(R.string.settings_invoice), Pages.INVOICE_SETTINGS));
        return items;
    }

    private static List<Child> getProductsAndServicesItemChilds(Context context, String contactType) {
        List<Child> items = new ArrayList<Child>();
        items.add(new Child(context.getResources().getString(R.string.packages_and_extras), Pages.EXTRAOPTIONS));
        // Offers and new-address installation need both a B2C contact and the PRIMARY account
        // role; a B2C SUB account sees neither. The role comes from Preferences, not from a
        // parameter.
        if (contactType.equals(Constants.B2C) && Preferences.getAccountRole()
                .equals(Constants.PRIMARY)) {
            items.add(new Child(context.getResources().getString(R.string.offers_for_you), Pages.OFFERS_FOR_YOU));
            items.add(new Child(context.getResources().getString(R.string.installing_new_address),
                    Pages.NEW_ADDRESS_INSTALATION));
        }
        // The Wi-Free entry depends only on the stored subscription flag, so it can appear for any
        // contact type.
        if (Preferences.isHasWiFreeSubscription()) {
            items.add(new Child(context.getResources().getString(R.string.upc_wi_free), Pages.WI_FREE));
        }
        items.add(new Child(context.getResources().getString(R.string.upc_stores), Pages.UPC_STORES));

        return items;
    }

    /**
     * The same five entries for every contact type.
     */
    private static List<Child> getSettingsItemChilds(Context context, String contactType) {
        List<Child> items = new ArrayList<Child>();
        items.add(new Child(context.getResources().getString(R.string.messages), Pages.MESSAGES));
        items.add(new Child(context.getResources().getString(R.string.account_data), Pages.ACCOUNT_SETTINGS));
        items.add(new Child(context.getResources().getString(R.string.your_details), Pages.CUSTOMER_DATA));
        items.add(new Child(context.getResources().getString(R.string.management_group), Pages.GROUP_MANAGEMENT));
        items.add(new Child(context.getResources().getString(R.string.alerts), Pages.ALLERTS));

        return items;
    }

    /**
     * Two fixed entries, consents and rights, for every contact type.
     */
    private static List<Child> getGDPRItemChilds(Context context, String contactType) {
        List<Child> items = new ArrayList<Child>();
        items.add(new Child(context.getResources().getString(R.string.consents_menu_item), Pages.CONSENTS));
        items.add(new Child(context.getResources().getString(R.string.rights_menu_item), Pages.RIGHTS));

        return items;
    }

}
