/*
 * Wraps a string-to-integer map that stays null until setChooseNumber; the getter returns that
 * same map without copying.
 */
package com.elrevan.ticket.data.other;

import java.io.Serializable;
import java.util.Map;

public class ChooseNumber  implements Serializable{
    Map<String,Integer>chooseNumbers;

    public Map<String, Integer> getChooseNumber() {
        return chooseNumbers;
    }

    public void setChooseNumber(Map<String, Integer> chooseNumbers) {
        this.chooseNumbers = chooseNumbers;
    }
}
