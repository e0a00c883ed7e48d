package com.lorsaren.fasttrade;

import com.lorsaren.ActivityInterface;

/**
 * The condition-order screen. Not written yet: only its class, which the risk prompt opens.
 */
public class ConditionDeal extends ActivityInterface {
}
