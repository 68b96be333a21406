package com.alrirex.activity.message;

/**
 * The received-messages list that the home page's message entry and the new-message notification
 * open. It is the message list of MsgSysNewListActivity under the name those callers use;
 * ButterKnife finds the parent's bindings.
 */
public class MsgRecvListActivity extends MsgSysNewListActivity
{
}
