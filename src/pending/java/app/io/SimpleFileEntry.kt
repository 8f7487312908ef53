package app.io

import java.io.File

/**
 * 简单的文件信息，不包含层级信息, 注意：与 [FileEntry] 不相同
 */
class SimpleFileEntry(file: File) : FileEntryBase(file, null, null)
