package com.tuya.smart.sweepe.p2p.bean

/** The files asked for in one album download. */
class DownloadAlbumFiledBean2(var files: List<String>)
