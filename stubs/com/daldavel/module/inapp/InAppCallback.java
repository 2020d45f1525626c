// Stand-in for the outside store-billing module: the purchase results it reports.
package com.daldavel.module.inapp;

public interface InAppCallback {
    void BUY_SUCCESS(String pid, int quantity, String hubUid, String orderKey, Object stateValue);

    void BUY_FAILED(String pid, int quantity, String hubUid, String orderKey, Object stateValue);

    void BUY_CANCELED(String pid, int quantity, String hubUid, String orderKey, Object stateValue);

    void RESTORE_SUCCESS(String pid, int quantity, String hubUid, String orderKey, Object stateValue);

    void GET_ITEM_LIST(String pid, int quantity, String hubUid, String orderKey, Object stateValue);

    class ItemList {
        public String productID;
        public String formattedString;
        public String localizedTitle;
        public String localizedDescription;
    }
}
