package com.elrevan.ticket.show.view;

/**
 * An entry of an options wheel (OptionsPopupWindow), shown by its name.
 */
public abstract class AddressBase {
    /**
     * The entry's text on the wheel. The wheel's width follows the longest name.
     */
    public abstract String getName();
}
