package com.lorrelin.zb.example.jz.zbw.util;

import com.lorrelin.zb.example.jz.zbw.net.Constant;

// 本地存储: the same store as Constant's SaveData/GetStringData (a missing key comes back as "").
public class LocalData extends Constant {
}
