package elderen

object ShellUtil {

    private const val shellName = "Shu"

    @JvmStatic
    fun execCommand(command: String?): String {
        LogHelper.log(shellName, "exe :: command = $command")
        // A null command runs nothing and returns an empty string.
        return command?.runCommand() ?: ""
    }

}
