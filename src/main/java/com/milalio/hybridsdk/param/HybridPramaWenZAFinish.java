package com.milalio.hybridsdk.param;

/**
 * 主要用于 h5 关闭问诊结束页，通知原生刷新数据
 */

public class HybridPramaWenZAFinish extends HybridParam {
}
