package app.io

import java.io.File

open class FileEntryBase(val file: File, val parent: File?, val name: String?)
