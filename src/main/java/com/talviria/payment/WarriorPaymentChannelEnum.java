/*
 * Lists the payment channels that WarriorPayment.init can be given; Google is the only one.
 */
package com.talviria.payment;

public enum WarriorPaymentChannelEnum {
    Google,
}
