package com.music.bdaiyi.editor.activity

import com.music.bdaiyi.editor.entity.ToTextModel

import d.b.a.z.a

/**
 * A concrete subclass keeps ToTextModel as the type argument, which is read via .type when
 * parsing.
 */
class ToTextModelTypeToken: a<ToTextModel>()
