/*
 * Wraps a list of CreditMessage entries under a single creditMessages field.
 */
package com.pridato.yuns.model;

import java.util.List;

public class CreditMessages {

    public List<CreditMessage> creditMessages;

}
