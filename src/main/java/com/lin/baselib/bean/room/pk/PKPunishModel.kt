package com.lin.baselib.bean.room.pk

/** A PK's punishment stage (its fields come with the PK). */
class PKPunishModel
