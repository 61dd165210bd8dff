package com.lin.moduleav

import androidx.fragment.app.Fragment

/** The room pager's clear page: the video without the room's overlay. */
class EmptyFragment : Fragment()
