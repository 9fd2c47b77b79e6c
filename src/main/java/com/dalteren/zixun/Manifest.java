/*
 * Declares one string constant naming a custom push permission, for code that must refer to it.
 */
package com.dalteren.zixun;

public final class Manifest {
  public static final class permission {
    public static final String zixun="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.tiantian.zixun";
  }
}
