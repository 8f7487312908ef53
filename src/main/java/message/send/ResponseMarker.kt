package message.send

/** 无成员的标记接口。 */
interface ResponseMarker<T>
