package com.cydalix.finder.core.dto.payment;

import java.io.Serializable;

/**
 * A credit card on the account, as PaymentService stores and gives it.
 */
public class TCreditCard implements Serializable {
}
