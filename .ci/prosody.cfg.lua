-- The local XMPP server (Debian's prosody) for the base library's push service (BaseService):
-- its test and the README example. Started by .ci/prosody in target/prosody, the directory the
-- paths below are relative to: data, log and pid file live there.
-- Clients on 127.0.0.1:15222 without TLS (the test reads the port from the xmpp.port property);
-- users on "localhost", a pubsub service on "pubsub.localhost".

run_as_root = true
data_path = "."
pidfile = "prosody.pid"
log = { info = "prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { 15222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"
storage = "internal"
certificates = "."  -- none: clients connect without TLS
-- the test user (created by .ci/prosody) may create pubsub nodes
admins = { "talvidex@localhost" }

VirtualHost "localhost"

Component "pubsub.localhost" "pubsub"
