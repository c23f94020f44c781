package com.calbedor.net.img;

/**
 * Thrown by a strategy constructor that cannot serve the request.
 */
public class MakeStrategyFailException extends Exception {
    public MakeStrategyFailException(String message) {
        super(message);
    }
}
