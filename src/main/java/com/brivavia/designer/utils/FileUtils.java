package com.brivavia.designer.utils;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Turns a mixed-case name into a lower-case file name whose words are joined by '-', as the
     * studio's own file names are: "employeeList" and "EmployeeList" give "employee-list".
     *
     * @param name 名称
     * @return 文件名
     */
    public static String toUnixStyleFileName(String name) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c) && i > 0
                    && (Character.isLowerCase(name.charAt(i - 1)) || Character.isDigit(name.charAt(i - 1)))) {
                sb.append('-');
            }
            sb.append(Character.toLowerCase(c));
        }
        return sb.toString();
    }
}
