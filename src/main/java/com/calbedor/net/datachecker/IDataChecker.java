package com.calbedor.net.datachecker;

/** Decides whether a reply is good data before it is parsed. */
public interface IDataChecker {
    CheckerResult checkData(String data);
}
