/*
 * Contract for picker entries, supplying the text each option shows.
 */
package com.quaralix.bailiangclient.pickerView.model;

/**
 * 选项选择器的数据实体必须实现的接口.
 * 这样就可以拿到被选中对象的名称:实体.getPickerViewText()
 */
public interface IPickerViewData {

    String getPickerViewText();

}
