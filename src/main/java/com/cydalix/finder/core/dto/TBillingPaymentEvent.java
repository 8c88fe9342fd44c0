package com.cydalix.finder.core.dto;

import java.io.Serializable;

/**
 * One payment in the account's billing history. Only AccountService.getBillingPaymentEventHistory
 * of the newer server uses it.
 */
public class TBillingPaymentEvent implements Serializable {
}
