package com.calbedor.main.article.author.bean;

/**
 * The server's answer to following an author: returncode 0 when the author is followed.
 */
public class AttentionAddResult {
    public int returnCode = -1;
    public String message;
}
