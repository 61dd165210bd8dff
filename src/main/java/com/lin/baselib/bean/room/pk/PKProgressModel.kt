package com.lin.baselib.bean.room.pk

/** A PK's scores as they move (its fields come with the PK). */
class PKProgressModel
