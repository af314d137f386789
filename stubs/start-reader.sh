#!/usr/bin/env bash
# Stand-in for the PC/SC reader and its card, which these machines lack: Debian's pcscd with the
# virtual reader of reader.conf.d/ (readers "[uTrust 3700 F] (0001) 00 00" and "... 00 01"), and
# vicc, a virtual ISO 7816 card in the first reader. Installs the packages when missing, (re)starts
# both in the background and returns once the card is present. Logs: /tmp/reader-stand-in/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
logs=/tmp/reader-stand-in
packages="pcscd vsmartcard-vpcd vsmartcard-vpicc python3-virtualsmartcard python3-pycryptodome"

# A package that is unknown, or removed with its configuration kept, gives a line other than "installed"
status=$(dpkg-query -W -f='${db:Status-Status}\n' $packages 2>&1 || true)
if grep -qvx installed <<<"$status"; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $packages
fi

# Only one pcscd can serve the PC/SC socket: stop an earlier one and its card
pkill -x pcscd || true
pkill -f /usr/bin/vicc || true
while pgrep -x pcscd >/dev/null; do sleep 0.2; done

mkdir -p "$logs/python"
# Debian ships pycryptodome as Cryptodome, and vicc imports it as Crypto
ln -sfn /usr/lib/python3/dist-packages/Cryptodome "$logs/python/Crypto"

wait_for() {
    for _ in $(seq 1 100); do
        grep -qF "$1" "$logs/pcscd.log" && return 0
        sleep 0.2
    done
    echo "reader stand-in: '$1' not seen in $logs/pcscd.log" >&2
    exit 1
}

setsid pcscd -f -i -c "$here/reader.conf.d" >"$logs/pcscd.log" 2>&1 &
wait_for "daemon ready"
PYTHONPATH="/usr/lib/python3/site-packages/virtualsmartcard:$logs/python" \
    setsid /usr/bin/python3 /usr/bin/vicc -t iso7816 >"$logs/vicc.log" 2>&1 &
wait_for "Card inserted into [uTrust 3700 F] (0001) 00 00"
