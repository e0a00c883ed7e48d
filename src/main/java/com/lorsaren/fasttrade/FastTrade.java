package com.lorsaren.fasttrade;

import com.lorsaren.ActivityInterface;

/**
 * The fast-trade screen of a contract. Not written yet: only its class, which the risk prompt
 * opens.
 */
public class FastTrade extends ActivityInterface {
}
