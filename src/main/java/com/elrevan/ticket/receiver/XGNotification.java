/*
 * Declares an empty public class with no fields or methods.
 */
package com.elrevan.ticket.receiver;

public class XGNotification {
}
