#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, and creates the
# database and the user that src/main/resources/application.properties names.
set -e
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo
if [ ! -x /usr/sbin/mariadbd ]; then
    export DEBIAN_FRONTEND=noninteractive
    $SUDO apt-get install -y mariadb-server || { $SUDO apt-get update && $SUDO apt-get install -y mariadb-server; }
fi
$SUDO service mariadb status >/dev/null 2>&1 || $SUDO service mariadb start
$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS customization DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'pririra'@'localhost' IDENTIFIED BY 'pririra';
GRANT ALL PRIVILEGES ON customization.* TO 'pririra'@'localhost';"
