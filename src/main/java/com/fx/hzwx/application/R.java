package com.fx.hzwx.application;

public final class R {
}
