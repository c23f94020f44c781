package com.calbedor.imlib.core;

/**
 * IM 错误码: 本地校验的错误, 服务端返回的错误 (returncode) 及融云错误的对应.
 */
public class ErrorCode {
    public static final ErrorCode UNKNOWN_ERROR = new ErrorCode(-1, "未知错误");
    public static final ErrorCode PARAMETER_ERROR = new ErrorCode(1001, "参数错误");
    public static final ErrorCode UNCONNECTED = new ErrorCode(1002, "未连接");
    public static final ErrorCode MESSAGE_NULL_ERROR = new ErrorCode(1101, "消息为空");
    public static final ErrorCode MESSAGE_CONTENT_ERROR = new ErrorCode(1102, "消息内容错误");
    public static final ErrorCode MESSAGE_OBJECTNAME_ERROR = new ErrorCode(1103, "消息类型未注册");
    public static final ErrorCode MESSAGE_TARGETID_ERROR = new ErrorCode(1104, "消息目标id错误");
    public static final ErrorCode MESSAGE_CONTENT_LENTH_ERROR = new ErrorCode(1105, "消息内容过长");
    public static final ErrorCode MESSAGE_SAVE_ERROR = new ErrorCode(1106, "消息存储失败");
    public static final ErrorCode MESSAGE_LOCALPATH_ERROR = new ErrorCode(1107, "本地文件不存在");
    public static final ErrorCode IMAGE_COMPRESS_ERROR = new ErrorCode(1108, "图片压缩失败");
    public static final ErrorCode GET_TOKEN_ERROR = new ErrorCode(1201, "获取token失败");
    public static final ErrorCode CONNECT_UNKNOWN_ERROR = new ErrorCode(1301, "连接失败");
    public static final ErrorCode CONNECT_PARAMETER_ERROR = new ErrorCode(1302, "连接参数错误");
    public static final ErrorCode CONNECT_FREQUENCY_ERROR = new ErrorCode(1303, "连接过于频繁");
    public static final ErrorCode CONNECT_TOKEN_ERROR = new ErrorCode(401, "token无效");
    public static final ErrorCode CONNECT_TOKEN_EXPIRATION = new ErrorCode(402, "token过期");
    public static final ErrorCode CONNECT_ACCOUNT_NOT_EXIST = new ErrorCode(404, "账号不存在");
    public static final ErrorCode CONNECT_ACCOUNT_FORBID = new ErrorCode(671004, "账号被封禁");

    private static final ErrorCode[] ALL = {UNKNOWN_ERROR, PARAMETER_ERROR, UNCONNECTED, MESSAGE_NULL_ERROR,
            MESSAGE_CONTENT_ERROR, MESSAGE_OBJECTNAME_ERROR, MESSAGE_TARGETID_ERROR, MESSAGE_CONTENT_LENTH_ERROR,
            MESSAGE_SAVE_ERROR, MESSAGE_LOCALPATH_ERROR, IMAGE_COMPRESS_ERROR, GET_TOKEN_ERROR, CONNECT_UNKNOWN_ERROR,
            CONNECT_PARAMETER_ERROR, CONNECT_FREQUENCY_ERROR, CONNECT_TOKEN_ERROR, CONNECT_TOKEN_EXPIRATION,
            CONNECT_ACCOUNT_NOT_EXIST, CONNECT_ACCOUNT_FORBID};

    private final int code;
    private final String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 服务端错误码: 已定义的返回该常量, 否则按原码和信息新建.
     */
    public static ErrorCode getErrorCode(int code, String message) {
        for (ErrorCode errorCode : ALL) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return new ErrorCode(code, message);
    }

    /**
     * 融云错误码: token 错误 (31004), 封禁 (31009), 参数错误 (33003) 对应本地常量, 其余保留原码.
     */
    public static ErrorCode getErrorCodeForRC(int code, String message) {
        switch (code) {
            case 31004:
                return CONNECT_TOKEN_ERROR;
            case 31009:
                return CONNECT_ACCOUNT_FORBID;
            case 33003:
                return PARAMETER_ERROR;
            default:
                return new ErrorCode(code, message);
        }
    }
}
