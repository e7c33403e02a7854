package com.renberia.app.module.user.vip;

/**
 * 会员中心Fragment, hosted by UserVipCenterActivity; its page is the one UserVipCenterFragment
 * builds with UserVipCustomUI.
 */
public class UserVipCustomFragment extends UserVipCenterFragment {
}
