/*
 * Describes one popup request for PopHelper, which reads its id, scheme and priority. The
 * one-argument form carries only a message id and leaves id and priority at 0. The full form
 * validates every argument, throws RuntimeException on bad input, and fixes id to 3 along with a
 * scheme and priority.
 */
package com.calbedor.mainlib.common.panel;

import android.text.TextUtils;

public class PopParams {

  /**
   * The only popType the full constructor accepts.
   */
  public static final int POP_TYPE_RN = 1;

  private int id;
  private String messageId;
  private String scheme;

  /**
   * 默认弹窗优先级 == 0
   */
  private int priority;

  private int popType = POP_TYPE_RN;


  public PopParams(String messageId){
    this.messageId = messageId;
  }

  public PopParams(int popType,String messageId, String scheme, int priority) {
    // The id is set before validation, but any failed check throws, so no half-built object is
    // returned.
    id = 3;
    if (popType != POP_TYPE_RN) {
      throw new RuntimeException("popType 参数不合法");
    }
    if (TextUtils.isEmpty(messageId)) {
      throw new RuntimeException("messageId 参数不合法");
    }
    if (TextUtils.isEmpty(scheme)) {
      throw new RuntimeException("scheme 参数不合法");
    }
    this.popType = popType;
    this.messageId = messageId;
    this.scheme = scheme;
    this.priority = priority;
  }

  public PopParams(int popType, String messageId, String scheme) {
    // Priority defaults to 0.
    this(popType, messageId, scheme, 0);
  }


  public boolean isMsgIdPop() {
    // True only with a message id and no scheme; for example new PopParams("m") gives true, while
    // the full constructors always have a scheme and give false.
    return (!TextUtils.isEmpty(messageId)) && (TextUtils.isEmpty(scheme));
  }

  public boolean isSchemePop() {
    return !TextUtils.isEmpty(scheme);
  }

  public String getMessageId() {
    return messageId;
  }

  public String getScheme() {
    return scheme;
  }

  public int getId() {
    return id;
  }

  public int getPopType() {
    return popType;
  }

  public int getPriority() {
    return priority;
  }

  @Override
  public String toString() {
    return "PopParams{" +
        "popType=" + popType +
        ", messageId='" + messageId + '\'' +
        ", scheme='" + scheme + '\'' +
        ", id=" + id +
        ", priority=" + priority +
        '}';
  }
}
