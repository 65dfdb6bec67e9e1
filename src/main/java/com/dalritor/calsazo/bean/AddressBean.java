/*
 * Holds one code-and-name pair for the cascading address picker. The picker library reads the
 * display text through IPickerViewData, while key keeps the code beside it.
 */
package com.dalritor.calsazo.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One province, city or county of the address picker: key is its code, value its display name.
 */
public class AddressBean implements IPickerViewData {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The picker wheel shows the display name.
     */
    @Override
    public String getPickerViewText() {
        return value;
    }
}
