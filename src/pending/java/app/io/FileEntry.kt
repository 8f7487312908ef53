package app.io

import java.io.File

/**
 * 文件定位信息，包含文件路径信息和层级信息，注意：与 [SimpleFileEntry] 不相同
 */
class FileEntry(file: File, parent: File? = null, name: String? = null) : FileEntryBase(file, parent, name)
