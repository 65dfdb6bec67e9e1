// Stand-in for Android-PickerView (com.bigkoo.pickerview.model.IPickerViewData): an item that supplies
// its own text for the picker's lists (AddressBean implements it).
package com.bigkoo.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
