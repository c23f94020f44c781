package com.calbedor.mainlib.utils.pinganpad;

public interface PinganPadConst {
}
