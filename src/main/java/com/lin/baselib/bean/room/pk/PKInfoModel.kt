package com.lin.baselib.bean.room.pk

/** A PK's rooms and hosts (its fields come with the PK). */
class PKInfoModel
