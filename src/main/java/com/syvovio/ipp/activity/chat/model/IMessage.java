/*
 * Contract for a chat message. It extends MultiItemEntity so that multi-type adapters can choose a
 * layout from its item type. It exposes identity, direction, sender, session, text, time, delivery
 * and attachment status, and the attachment itself. Direction, sender account, content, both
 * statuses and the attachment can be changed after creation.
 */
package com.syvovio.ipp.activity.chat.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface IMessage extends MultiItemEntity {
    public String getUuid();
    public MsgDirection getDirect();
    public void setDirect(MsgDirection msgDirection);
    MsgType getMsgType();
    public void setFromAccount(String fromAccount);
    public String getFromAccount();
    public String getFromNick();
    public String getSessionId();
    public SessionType getSessionType();
    public String getContent();
    public void setContent(String content);
    public long getTime();
    public boolean isTheSame(IMessage message);
    public MsgStatus getStatus();
    public void setStatus(MsgStatus msgStatus);
    public AttachStatus getAttachStatus();
    public void setAttachStatus(AttachStatus msgAttachmentStatus);
    public MsgAttachment getAttachment();
    public void setAttachment(MsgAttachment msgAttachment);

    public boolean isRemoteRead();
}
